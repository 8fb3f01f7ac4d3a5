package com.evmetia.android.robolight;

/** Automatically generated file. DO NOT MODIFY */
public class R {
    public static final class drawable {
        public static final int bar_brightness=0x7f020000;
        public static final int bar_knob_strobe=0x7f020001;
        public static final int bar_strobe=0x7f020002;
        public static final int bar_thumb_brightness=0x7f020003;
        public static final int btn_off=0x7f020004;
        public static final int btn_on=0x7f020005;
        public static final int gear=0x7f020006;
        public static final int indicator_off=0x7f020007;
        public static final int indicator_on=0x7f020008;
        public static final int led_off=0x7f020009;
        public static final int led_on=0x7f02000a;
        public static final int logo_launcher=0x7f02000b;
        public static final int robo_off=0x7f02000c;
        public static final int robo_on=0x7f02000d;
        public static final int screen_off=0x7f02000e;
        public static final int screen_on=0x7f02000f;
    }
    public static final class raw {
        public static final int sfx_screen=0x7f040000;
        public static final int sfx_slider=0x7f040001;
        public static final int sfx_switch=0x7f040002;
    }
    public static final class layout {
        public static final int main_activity=0x7f030000;
        public static final int screen_light_activity=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int permlab_flashlight=0x7f060001;
        public static final int permdesc_flashlight=0x7f060002;
        public static final int banner_id=0x7f060003;
    }
    public static final class integer {
        /**  Defines a default integer value for the google_play_services_version in case it
             cannot be read from the meta-data tag. 
         */
        public static final int google_play_services_version=0x7f050000;
    }
    public static final class id {
        public static final int activity_view=0x7f070000;
        public static final int robot=0x7f070001;
        public static final int led=0x7f070002;
        public static final int indicator=0x7f070003;
        public static final int light_switch=0x7f070004;
        public static final int screen_switch=0x7f070005;
        public static final int gear=0x7f070006;
        public static final int strobe_bar=0x7f070007;
        public static final int ad_container=0x7f070008;
        public static final int background=0x7f070009;
        public static final int brightness_bar=0x7f07000a;
    }
}

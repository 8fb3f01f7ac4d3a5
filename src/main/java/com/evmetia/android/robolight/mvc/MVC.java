package com.evmetia.android.robolight.mvc;

public class MVC {

    /**
     * Registers the view classes first, then the controllers built on the singleton model.
     */
    public static void init(){

        View.init();
        Controller.init(Model.getInstance());

    }

}

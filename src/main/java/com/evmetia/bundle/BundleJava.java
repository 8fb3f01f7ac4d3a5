/*
 * Wraps plain Java values (a string, a boolean, a number, a throwable with an optional message, or
 * an array of other bundles) as BaseBundle payloads. Each type offers a static varargs pack that
 * casts positional arguments to the field type, so an argument of the wrong type throws
 * ClassCastException.
 */
package com.evmetia.bundle;

import com.evmetia.patterns.observer.BaseBundle;

public class BundleJava {
    
    // for java String value
	public static class Str extends BaseBundle {
		public String value;

		public Str(String value) {
			this.value = value;
		}

		public static Str pack(Object... params) {
			// Reads only the first argument; any extra arguments are ignored.
			return new BundleJava.Str((String) params[0]);
		}
	}

    // for java Boolean value

    /**
     * 1 params : return boolean value
     * otherwise : return false value
     *
     */

	public static class Bool extends BaseBundle {

		public Boolean value;

		public Bool(Boolean value) {
			this.value = value;
		}

		public static Bool pack(Object... params) {
			// Exactly one argument is stored as the value; any other count yields a bundle holding
			// false.
			if (params.length == 1) {
				return new BundleJava.Bool((Boolean) params[0]);
			}
			return new BundleJava.Bool(false);
		}
	}
    
    // for java Number value
	public static class Num extends BaseBundle {
		public Number value;

		public Num(Number value) {
			this.value = value;
		}

		public static Num pack(Object... params) {
			return new BundleJava.Num((Number) params[0]);
		}
	}

    /**
     * wraps the given bundles into a container
     *
     */
	public static class Container extends BaseBundle {
		public BaseBundle[] bundles;

		public Container(BaseBundle[] bundles) {
			this.bundles = bundles;
		}

        /**
         * Stores the varargs array itself, so the bundles keep the order they were passed in.
         */
        public static BundleJava.Container pack(BaseBundle... bundles) {
            return new BundleJava.Container(bundles);
		}
	}
    
    // for java Throwable value
    public static class Error extends BaseBundle {

    	public Throwable e;
    	public String msg;
    	
    	public Error(Throwable exception) {
    		this.e = exception;
    	}
    	
    	public Error(Throwable exception, String message) {
    		this.e = exception;
    		this.msg = message;
    	}
    	
    	public static Error pack(Object... params) {
    		// One argument gives an exception only, and two add a message; any other count returns
    		// null rather than a bundle.
    		if (params.length == 1) {
    			return new BundleJava.Error((Throwable) params[0]);
    		} else if (params.length == 2) {
    			return new BundleJava.Error((Throwable) params[0], (String) params[1]);
    		} else {
    			return null; 	
    		}
    	}
    	
    }

}

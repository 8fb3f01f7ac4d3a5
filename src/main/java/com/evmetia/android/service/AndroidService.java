package com.evmetia.android.service;

import com.evmetia.android.patterns.mvc.service.Controllers;
import com.evmetia.android.patterns.mvc.service.Views;
import com.evmetia.android.service.units.Layout;
import com.evmetia.android.service.units.Lifecycle;
import com.evmetia.android.service.units.Manager;
import com.evmetia.android.service.units.Resource;
import com.evmetia.android.service.units.Values;

/**
 * This Class is used like a facade around the framework and provides access to its units.
 */
public class AndroidService {

	/**
	 * Returns an instance of the Values-Unit;
	 * 
	 * @return Values-Unit: Interface
	 */
	public static Values getValues() {

		// Each getter delegates to the unit's getInstance on every call. This class keeps no
		// state.
		return Values.getInstance();

	}

	/**
	 * Returns an instance of the Manager-Unit;
	 * 
	 * @return Manager-Unit: Interface
	 */
	public static Manager getManager() {

		return Manager.getInstance();

	}

	/**
	 * Returns an instance of the Resource-Unit;
	 * 
	 * @return Resource-Unit: Interface
	 */
	public static Resource getResource() {

		return Resource.getInstance();

	}

	/**
	 * Returns an instance of the Layout-Unit;
	 * 
	 * @return Layout-Unit: Interface
	 */
	public static Layout getLayout() {

		return Layout.getInstance();

	}

	/**
	 * Returns an instance of the Lifecycle-Unit;
	 * 
	 * @return Lifecycle-Unit: Interface
	 */
	public static Lifecycle getLifecycle() {

		return Lifecycle.getInstance();

	}

    /**
     * Returns an instance of the Controllers-Unit;
     *
     * @return Controllers-Unit: Interface
     */
    public static Controllers getControllers(){

        // Controllers and Views come from the mvc pattern package. The robolight mvc classes
        // register managers and view classes into them.
        return Controllers.getInstance();

    }

    /**
     * Returns an instance of the Views-Unit;
     *
     * @return Views-Unit: Interface
     */
    public static Views getViews(){

        return Views.getInstance();

    }

}

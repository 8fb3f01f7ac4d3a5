package com.evmetia.patterns.state;

import com.evmetia.patterns.mvc.BaseModel;

// Abstract state
// Every state has an identifier, the context it belongs to and a model
public abstract class State<T extends BaseModel, K> {
    private Context context;
    private T model;

    private String id;

    public State(String id, Context context, T model) {
        this.id = id;
        this.model = model;
        this.context = context;
    }

    // get state identifier
    public String getId() {
        return id;
    }

    // the context this state belongs to
    public Context getContext() {
        return context;
    }

    // the model which is hold by this state
    public T getModel() {
        return model;
    }

    // the object represented by this state
    public abstract K getStateObject();

}

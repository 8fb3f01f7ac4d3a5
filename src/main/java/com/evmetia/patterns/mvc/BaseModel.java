package com.evmetia.patterns.mvc;

/**
 * "Model" part of architecture
 */
public abstract class BaseModel {
}

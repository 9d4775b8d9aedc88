package com.telvozo.pos.scripting;

/**
 * Evaluates a script or template with the values put into it.
 */
public interface ScriptEngine {

    /**
     * The value stays available to every later eval on this engine.
     */
    public void put(String name, Object value);

    /**
     * What is returned depends on the engine implementation.
     */
    public Object eval(String src) throws ScriptException;
}

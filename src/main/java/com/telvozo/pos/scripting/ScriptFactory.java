package com.telvozo.pos.scripting;

/**
 * Gives the script engine for a language name.
 */
public class ScriptFactory {

    public static final String VELOCITY = "velocity";

    /**
     * Only "velocity" is known; any other name, null included, throws ScriptException.
     */
    public static ScriptEngine getScriptEngine(String name) throws ScriptException {
        if (VELOCITY.equals(name)) {
            return new ScriptEngineVelocity();
        }
        throw new ScriptException("Moteur de script inconnu : " + name);
    }
}

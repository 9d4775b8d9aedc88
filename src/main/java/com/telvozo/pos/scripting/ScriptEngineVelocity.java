/*
 * Fills Velocity templates from named values. put stores values in one context that lives as long
 * as this object, and eval merges a template with it and returns the text. Values therefore stay
 * visible to every later eval on the same object. Velocity errors during start-up or evaluation
 * become ScriptException with the cause kept.
 */
package com.telvozo.pos.scripting;

import java.io.StringWriter;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;

/**
 * Velocity template engine: eval returns the template's output as a String.
 */
class ScriptEngineVelocity implements ScriptEngine {

    private final VelocityEngine engine;
    private final VelocityContext context;

    ScriptEngineVelocity() throws ScriptException {
        try {
            engine = new VelocityEngine();
            // With no properties given, init uses Velocity's default settings.
            engine.init();
        } catch (VelocityException e) {
            throw new ScriptException("Impossible de démarrer Velocity", e);
        }
        context = new VelocityContext();
    }

    @Override
    public void put(String name, Object value) {
        context.put(name, value);
    }

    @Override
    public Object eval(String src) throws ScriptException {
        StringWriter writer = new StringWriter();
        try {
            // "ticket" is the name Velocity gives this template in its error messages.
            engine.evaluate(context, writer, "ticket", src);
        } catch (VelocityException e) {
            throw new ScriptException("Erreur dans le modèle de ticket", e);
        }
        return writer.toString();
    }
}

/*
 * Declares one method, getKey, giving an object's key as an Object.
 */
package com.telvozo.data.loader;

public interface IKeyed {

    public Object getKey();
}

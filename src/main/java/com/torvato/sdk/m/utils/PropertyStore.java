/*
 * Adds nothing to ConfigStore; its static properties field is the same object under this name.
 */
package com.torvato.sdk.m.utils;

public class PropertyStore extends ConfigStore {
}

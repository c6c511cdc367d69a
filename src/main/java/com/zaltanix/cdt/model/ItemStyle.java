/*
 * Colour pair with public fields; the one-argument constructor leaves borderColor null.
 */
package com.zaltanix.cdt.model;

public class ItemStyle {

    public String color;
    public String borderColor;

    public ItemStyle(String color, String borderColor) {
        this.color = color;
        this.borderColor = borderColor;
    }

    public ItemStyle(String color) {
        this.color = color;
    }
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.obvito.weaponsimulator.util;

public class Animations {
}

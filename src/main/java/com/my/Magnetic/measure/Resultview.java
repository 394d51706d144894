/*
 * Declares an empty public class with no fields or methods.
 */
package com.my.Magnetic.measure;

public class Resultview {
}

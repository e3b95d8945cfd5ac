/*
 * Declares an empty class with no members or behavior.
 */
package com.sellano.moxing.activity;

public class MarkActivity {
}

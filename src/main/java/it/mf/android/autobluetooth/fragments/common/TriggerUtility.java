/*
 * Declares a public class with no fields or methods of its own.
 */
package it.mf.android.autobluetooth.fragments.common;

public class TriggerUtility {
}

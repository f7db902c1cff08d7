package com.zenvarex.primemanager.model.selectable;

/**
 * Marker base type with no state; Cursor2 and TargetSelection extend it.
 */
public class BaseSelection {
}

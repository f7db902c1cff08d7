package com.zenvarex.primemanager.model.selectable;

/**
 * Marker base type with no state; PositionSelection and TargetSelection extend it.
 */
public class BaseSelection {
}

/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.unity3d.player;

public final class PurchasesManager$$ExternalSyntheticBackport0 {
}

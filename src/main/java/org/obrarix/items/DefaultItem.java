package org.obrarix.items;

/**
 * The item of a definition that no module claims; it does what Item does.
 */
public final class DefaultItem extends Item {
}

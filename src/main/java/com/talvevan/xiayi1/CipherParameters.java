/*
 * Marker type with no members, so it asks nothing of the types that implement it.
 */
package com.talvevan.xiayi1;

public interface CipherParameters {
}

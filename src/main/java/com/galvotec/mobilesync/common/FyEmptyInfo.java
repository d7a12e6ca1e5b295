package com.galvotec.mobilesync.common;

/**
 * Has no fields of its own, so an instance carries only its type.
 */
public final class FyEmptyInfo extends FyObjectBase {
}

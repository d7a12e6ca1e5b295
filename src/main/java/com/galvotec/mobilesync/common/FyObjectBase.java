package com.galvotec.mobilesync.common;

import java.io.Serializable;

/**
 * 对象基类。
 */
public abstract class FyObjectBase implements Serializable {
}

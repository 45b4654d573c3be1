package com.nordavel.inspection.entity;

import java.io.Serializable;

/**
 * 实体基类。Serializable, so subclasses can go into a Bundle with putSerializable.
 */
public class BaseEntity implements Serializable {
}

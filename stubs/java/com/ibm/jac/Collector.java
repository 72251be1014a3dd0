/*
 * Stand-in for the collector host framework, which can't be had here: the type every
 * collector is, as the host that loads collectors by class name knows it.
 */
package com.ibm.jac;

/**
 * Marker type of a collector; CollectorV2 implements it.
 */
public interface Collector
{
}

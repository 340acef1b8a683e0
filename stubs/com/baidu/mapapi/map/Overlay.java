// Stand-in for the Baidu map SDK class Overlay, written for this project.
package com.baidu.mapapi.map;

/**
 * Base of everything a MapView holds in its overlay list.
 */
public abstract class Overlay
{
}

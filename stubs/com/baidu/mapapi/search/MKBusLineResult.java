// Stand-in for the Baidu map SDK class MKBusLineResult, written for this project.
package com.baidu.mapapi.search;

/**
 * Result type of a listener callback that the stand-in search never fires.
 */
public class MKBusLineResult
{
}

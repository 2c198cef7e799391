// Stand-in for AndEngine's fill resolution policy: the camera fills the whole surface (touches are scaled to it).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}

// Stand-in for Cordova 2.x's CordovaPlugin: a plug-in (none is loaded here).
package org.apache.cordova.api;

/**
 * Empty in this stub, while Cordova's CordovaPlugin carries execute() and the lifecycle methods.
 */
public class CordovaPlugin {
}

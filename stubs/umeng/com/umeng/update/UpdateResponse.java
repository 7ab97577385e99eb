// Stand-in for Umeng update's UpdateResponse: the details of an available update (there never is one here).
package com.umeng.update;

/**
 * Umeng's class carries the update's details, such as its version; this one has none.
 */
public class UpdateResponse {
}

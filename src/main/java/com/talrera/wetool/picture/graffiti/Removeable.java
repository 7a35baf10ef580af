/*
 * Empty marker interface; implementers are recognized by type alone.
 */
package com.talrera.wetool.picture.graffiti;

public interface Removeable {
}

/*
 * Declares an empty marker interface; implementers gain only the type, no methods.
 */
package com.milavan.endpoint.scf.rpsdk.link;

public interface ILinkDataObject{

}

/*
 * Declares an empty interface, used as the type of BinderStub's static marker field.
 */
package app.maps.model;

public interface InterfaceMarker
{
}

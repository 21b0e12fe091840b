/*
 * Wraps a native component in a new ContainerImpl and returns it typed as the view Container
 * interface, so callers never name the implementation class.
 */
package app.wrap;

import view.Container;

import viewimpl.ContainerImpl;

public class ControlFactory
{
	//------------------------------------------------------------------------------
	//  Public Static Methods
	//------------------------------------------------------------------------------
	public static Container create(Container.NativeComponent nativeComponent)
	{
		return new ContainerImpl(nativeComponent);
	}
}

package com.elsarix.extension.permissions.environment;

/**
 * The environment part of the permissions controller, created on first use. It holds nothing
 * yet, so dispose has nothing to release.
 */
public class EnvironmentController
{
	public EnvironmentController()
	{
	}


	public void dispose()
	{
	}
}

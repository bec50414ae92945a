package com.welrirel.fitopia.client;

/**
 * Adds no methods of its own; the whole contract comes from IBaseManager.
 */
public interface IMessageManager extends IBaseManager
{

}

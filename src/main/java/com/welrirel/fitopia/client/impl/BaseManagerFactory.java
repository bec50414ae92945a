/*
 * Hands out the manager singletons, either by ManagerType through the IBaseManager interface or
 * through typed getters that return the concrete class. Every path delegates to the manager's own
 * static accessor, so repeated calls return whatever object that accessor keeps.
 */
package com.welrirel.fitopia.client.impl;

import com.welrirel.fitopia.client.IBaseManager;
import com.welrirel.fitopia.client.models.ManagerType;

public class BaseManagerFactory
{

    public static IBaseManager getInstance(ManagerType type)
    {
        IBaseManager manager = null;
        switch (type)
        {
            case USER:
                manager = UserManagerImpl.getInstance();
                break;
            case SPORTS:
                manager = SportsManagerImpl.getInstance();
                break;
            case COACH:
                manager = CoachManagerImpl.getInstance();
                break;
            case MESSAGE:
                manager = MessageManagerImpl.getInstance();
                break;
            case BASE:
                manager = BaseManagerImpl.getInstance();
                break;
            // Any ManagerType value not listed above leaves manager null, so callers of this
            // method must check the result.
            default:

                break;
        }
        return manager;
    }

    public static UserManagerImpl getUserManager()
    {
        // The subclasses' getInstance methods are declared to return BaseManagerImpl, so the
        // concrete type is restored by a cast.
        return (UserManagerImpl) UserManagerImpl.getInstance();
    }

    public static SportsManagerImpl getSportsManager()
    {
        return SportsManagerImpl.getSportsManager();
    }

    public static CoachManagerImpl getCoachManager()
    {
        return (CoachManagerImpl) CoachManagerImpl.getInstance();
    }
    public static BaseManagerImpl getBaseManager()
    {
        return BaseManagerImpl.getInstance();
    }
    
    public static MessageManagerImpl getMessageManager()
    {
        return (MessageManagerImpl)MessageManagerImpl.getInstance();
    }

    /**
     * There is no circle case in the switch above, so within this factory the circle manager is
     * reached only through this getter.
     */
    public static CircleManagerImpl getCircleManager()
    {
        return (CircleManagerImpl)CircleManagerImpl.getInstance();
    }
    
}

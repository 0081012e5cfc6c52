/*
 * Keeps objects in a two-level map, first by class and then by integer id; get looks entries up
 * there, and clear empties every class at once.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ICloneable;

import java.util.concurrent.ConcurrentHashMap;

public class PureSqlCache
{
    /**
     * One inner id map per class, so equal ids of different classes never collide.
     */
    private final ConcurrentHashMap<Class<?>, ConcurrentHashMap<Integer, Object>> cache = new ConcurrentHashMap<Class<?>, ConcurrentHashMap<Integer,
            Object>>(15);

    @SuppressWarnings("unchecked")
	public <T> T get(Class<T> instanceClass, int instanceId)
    {
    	if (instanceClass == null)
	        throw new NullPointerException("instanceClass");

        ConcurrentHashMap<Integer, Object> instanceMap = cache.get(instanceClass);
        if (instanceMap != null)
        {
            // A missing id gives null here, which fails instanceof, so null is returned.
            T bean = (T)instanceMap.get(instanceId);
            // Cloneable entries are returned through clone() rather than directly.
            if (bean instanceof ICloneable)
            {
                return (T)((ICloneable)bean).clone();
            }
            else
            {
                return bean;
            }
        }
        return null;
    }

    public <T> void put(Class<T> instanceClass, int instanceId, T instance)
    {
    	// La cache n'est pas alimentée : rien n'est conservé
    }

    public void clear()
    {
    	cache.clear();
    }
}

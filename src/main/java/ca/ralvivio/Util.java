package ca.ralvivio;

import java.util.Properties;

/**
 * Quelques utilitaires.
 */
public class Util {

  /**
   * Construire un hash code (a partir de quelques objets).
   *
   * <pre>
   *    public int hashCode() {
   *      return Util.computeHashcode(field1, field2, field3);
   *    }
   * </pre>
   */
  public static int computeHashcode(Object... objects) {
    int result = 1;
    for (Object object : objects) {
      // Uses the Arrays.hashCode formula, so argument order matters; with no arguments the result
      // is 1.
      result = 31 * result + (object == null ? 0 : object.hashCode());
    }
    return result;
  }

  /**
   * Configuration de la duree de vie de quelques caches.
   */
  public static Properties loadCacheReplicatedServiceConfig() throws Exception {
    Properties config=new Properties();
    // The caches listed here get "0d"; every other cache uses the default below.
    config.put(CacheService.DIAGNOSTIC.mapName + ".maximumTimeToLive", "0d");
    config.put(CacheService.CODE_FACTURATION.mapName + ".maximumTimeToLive", "0d");
    config.put(CacheService.LOCAL.mapName + ".maximumTimeToLive", "0d");
    config.put(CacheService.ELEMENT_CONTEXT.mapName + ".maximumTimeToLive", "0d");
    config.put(CacheService.ETABLISSEMENT.mapName + ".maximumTimeToLive", "0d");
    config.put(CacheService.EXPLICATION.mapName + ".maximumTimeToLive", "0d");
    config.put(CacheService.SECTEUR.mapName + ".maximumTimeToLive", "0d");
    config.put("defaultMaximumTimeToLive", "5m");
    return config;
  }

}

/*
 * Abstract base joining ProviderBase's reporting helpers to the CloudStorageProvider interface.
 */
package com.zenvarex.primemanager.cloud;

public abstract class StorageProvider extends ProviderBase implements CloudStorageProvider{

}

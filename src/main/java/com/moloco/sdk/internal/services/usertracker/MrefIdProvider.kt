package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.publisher.IdGenerator
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Hands out one mref per storage: the value is read from local storage and only generated when
 * absent, so later calls return the stored id.
 */
internal class MrefIdProvider(
    private val idGenerator: IdGenerator,
    private val idRepository: Config,
) {
    // Lock for mref synchronization
    private val mutex = Mutex()

    /**
     * Retrieves an existing mref or creates and stores a new one if it doesn't exist.
     *
     * @return The mref as a String.
     */
    suspend fun getOrCreateId(): String {
        // The lock makes the read-then-write atomic; without it two concurrent first calls could
        // each generate and store a different UUID.
        mutex.withLock {
            // Storage access runs on the IO dispatcher so callers on the main thread are not
            // blocked.
            return withContext(Dispatchers.IO) {
                idRepository.localStorage
                    .get<String>(
                        "com.moloco.sdk.mref",
                    )
            } ?: UUID.randomUUID().toString().also { mref ->
                idRepository.localStorage.set("com.moloco.sdk.mref", mref)
            }
        }
    }
}

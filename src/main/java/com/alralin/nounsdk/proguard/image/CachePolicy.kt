package com.alralin.nounsdk.proguard.image

/** Memory-cache policy of a load: NO_CACHE skips the lookup, NO_STORE keeps the result out. */
enum class CachePolicy { NO_CACHE, NO_STORE }

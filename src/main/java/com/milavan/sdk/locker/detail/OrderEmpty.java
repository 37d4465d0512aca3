package com.milavan.sdk.locker.detail;

/** The row shown when a locker holds no overdue parcel. */
class OrderEmpty {
}

// Stand-in for com.data.collection.DataCollectManager (outside SDK, not served): skeleton, members added as the code calls them.
package com.data.collection;

public class DataCollectManager {
}

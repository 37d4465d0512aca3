/*
 * A mutable builder that gathers a resource's page, URL, timing, initiator type, size and load
 * origin, which the ResourceItem constructor then reads directly.
 */
package test.tinyapp.alipay.com.testlib.service.h5.performance;

class ResourceBuilder {

    /**
     * Fields are package-private so ResourceItem can copy them; any field left unset passes
     * through as null or 0.
     */
    PageItem pageItem;

    String resourceUrl;
    PerformanceResourceTiming timing;
    String pageUrl;
    String loadFrom;
    long size;
    String initiatorType;

    public ResourceBuilder(PageItem pageItem) {
        this.pageItem = pageItem;
    }

    /**
     * Each call creates a new item from the current field values.
     */
    public ResourceItem build() {
        return new ResourceItem(this);
    }

    public ResourceBuilder withTiming(PerformanceResourceTiming timing) {
        this.timing = timing;
        return this;
    }

    public ResourceBuilder withPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public ResourceBuilder withResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
        return this;
    }

    public ResourceBuilder withInitiatorType(String initiatorType) {
        this.initiatorType = initiatorType;
        return this;
    }

    public ResourceBuilder withSize(long size) {
        this.size = size;
        return this;
    }

    public ResourceBuilder withLoadFrom(String loadFrom) {
        this.loadFrom = loadFrom;
        return this;
    }

}

// Stand-in for the mtop gateway SDK (mtopsdk.network.AbstractCallImpl): base of the network call; tells no-network codes.
package mtopsdk.network;

public abstract class AbstractCallImpl {
    public boolean isNoNetworkError(int responseCode) {
        return responseCode == -200;
    }
}

// Stand-in for the mtop gateway SDK (mtopsdk.mtop.domain.MethodEnum): HTTP method of a gateway request.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET, POST
}

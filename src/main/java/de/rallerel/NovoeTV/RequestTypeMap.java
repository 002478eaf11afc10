package de.rallerel.NovoeTV;

/** Switch map of LoginActivity.accept over the request types it answers. */
class RequestTypeMap {
    static final int[] requestTypeOrdinals = new int[RequestType.values().length];

    static {
        requestTypeOrdinals[RequestType.LOGIN.ordinal()] = 1;
        requestTypeOrdinals[RequestType.LOGOUT.ordinal()] = 2;
    }
}

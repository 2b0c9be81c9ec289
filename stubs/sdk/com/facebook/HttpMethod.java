// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the Graph request methods.
package com.facebook;

public enum HttpMethod {
	GET, DELETE
}

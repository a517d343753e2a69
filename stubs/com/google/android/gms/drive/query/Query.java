// Stand-in for Google Play services' Drive Query: a title matches when it passes every filter
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

public class Query {
	private final List<Filter> filters;

	Query(List<Filter> filters) {
		this.filters = filters;
	}

	public boolean matches(String title) {
		for (Filter f : filters) if (!f.matches(title)) return false;
		return true;
	}

	public static class Builder {
		private final List<Filter> filters = new ArrayList<>();

		public Builder addFilter(Filter filter) {
			filters.add(filter);
			return this;
		}

		public Query build() {
			return new Query(filters);
		}
	}
}

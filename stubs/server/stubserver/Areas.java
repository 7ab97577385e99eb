// Stand-in for the app's backend: the central list of the areas whose routes the server answers.
package stubserver;

final class Areas {
	/** One line per area (see stubs/server/README-AREAS.md). */
	static final Area[] ALL = {
		new HomeRoutes(),
		new HomeSearchRoutes(),
		new HomeOldRoutes(),
		new VacationRoutes(),
		new YouRoutes(),
		new MemberRoutes(),
		new HotelRoutes(),
		new FlightRoutes(),
		new PayRoutes(),
		new TicketRoutes(),
		new GolfShipRoutes(),
		new MapsRoutes(),
		new H5Routes(),
	};

	private Areas() {
	}
}

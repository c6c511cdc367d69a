/*
 * Holds the parsed reply for one ship's detail request. The result object bundles a voyage record,
 * an AIS record and a weather reading, each as a nested class. Gson fills the tree from JSON:
 * result is mapped explicitly, and nested fields bind by their Java names under default naming.
 * Callers go through getResult, then getVoyage, getAis or getWeather. Any level may be null when
 * its key is missing, so each step needs a null check.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

/**
 * Extends NewBaseResponse, so the shared reply fields come from the parent and only result is
 * declared here.
 */
public class ShipDetailVoyageResponse extends NewBaseResponse {

    /**
     * Bound to the JSON key result. Renaming the Java field keeps the mapping, but changing the
     * annotation breaks it.
     */
    @SerializedName("result")
    private Detail result;

    /**
     * Returns null when the reply carried no result object.
     */
    public Detail getResult() {
        return result;
    }

    /**
     * Declared as a non-static inner class, so creating one with new needs an enclosing
     * ShipDetailVoyageResponse.
     */
    public class Detail {

        /**
         * voyage, ais and weather bind to JSON keys with the same names, and each is null if its
         * key is absent.
         */
        private VoyageBean voyage;
        private AisBean ais;
        /**
         * Unlike voyage and ais, this field has no setter, so only deserialization or reflection
         * can fill it.
         */
        private Weather weather;

        public Weather getWeather() {
            return weather;
        }

        public VoyageBean getVoyage() {
            return voyage;
        }

        public void setVoyage(VoyageBean voyage) {
            this.voyage = voyage;
        }

        public AisBean getAis() {
            return ais;
        }

        public void setAis(AisBean ais) {
            this.ais = ais;
        }

        /**
         * temperature and speed are kept as strings, so their text passes through unparsed and
         * callers must parse them before doing arithmetic.
         */
        public class Weather {
            private String temperature;
            /**
             * Primitive int, so a missing windGrade reads as 0 and cannot be told apart from a
             * real grade of 0.
             */
            private int windGrade;
            private String speed;
            /**
             * As with windGrade, an absent direction reads as 0.0.
             */
            private double direction;

            public String getTemperature() {
                return temperature;
            }

            public int getWindGrade() {
                return windGrade;
            }

            public String getSpeed() {
                return speed;
            }

            public double getDirection() {
                return direction;
            }
        }

        /**
         * The voyage record stores its position as strings and keeps ata, eta, depart_time and
         * anchor_time as strings, so any date parsing is left to callers. Field names mix
         * snake_case and camelCase because each must match its JSON key exactly.
         */
        public class VoyageBean {

            private String ata;
            /**
             * lat and lon are strings here but doubles in AisBean, so code comparing the two
             * positions must parse these first. A missing value here is null rather than 0.
             */
            private String lat;
            private String lon;
            private String depart_time;
            private String destination;
            private String departCountryCode;
            private String destCountryCode;
            /**
             * Primitive double, so an absent value reads as 0.0 and cannot be told apart from a
             * real 0.0.
             */
            private double distanceTraveled;
            /**
             * ship_status is an int here but a String in AisBean, so the two values cannot be
             * compared directly.
             */
            private int ship_status;
            private String anchor_time;
            private String departure_portname;
            private String eta;
            /**
             * departure_portid and aisPortId are primitives that default to 0 when their keys are
             * absent.
             */
            private int departure_portid;
            /**
             * mmsi is a String here but an int in AisBean. Matching the two records needs a
             * conversion such as Integer.parseInt, which throws on non-numeric text.
             */
            private String mmsi;
            private String anchor_portname;

            private int aisPortId;

            public String getAnchor_portname() {
                return anchor_portname;
            }

            public String getAnchor_time() {
                return anchor_time;
            }

            public String getAta() {
                return ata;
            }

            public String getDepart_time() {
                return depart_time;
            }

            public String getEta() {
                return eta;
            }

            public void setAta(String ata) {
                this.ata = ata;
            }

            public String getMmsi() {
                return mmsi;
            }

            public void setMmsi(String mmsi) {
                this.mmsi = mmsi;
            }

            public String getDestCountryCode() {
                return destCountryCode;
            }

            public void setDestCountryCode(String destCountryCode) {
                this.destCountryCode = destCountryCode;
            }

            public String getDepartCountryCode() {
                return departCountryCode;
            }

            public void setDepartCountryCode(String departCountryCode) {
                this.departCountryCode = departCountryCode;
            }

            public double getDistanceTraveled() {
                return distanceTraveled;
            }

            public void setDistanceTraveled(double distanceTraveled) {
                this.distanceTraveled = distanceTraveled;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public int getDeparture_portid() {
                return departure_portid;
            }

            public void setDeparture_portid(int departure_portid) {
                this.departure_portid = departure_portid;
            }

            public String getDeparture_portname() {
                return departure_portname;
            }

            public void setDeparture_portname(String departure_portname) {
                this.departure_portname = departure_portname;
            }

            public void setDepart_time(String depart_time) {
                this.depart_time = depart_time;
            }

            public int getShip_status() {
                return ship_status;
            }

            public void setShip_status(int ship_status) {
                this.ship_status = ship_status;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public int getAisPortId() {
                return aisPortId;
            }

            public void setAisPortId(int aisPortId) {
                this.aisPortId = aisPortId;
            }

            public void setEta(String eta) {
                this.eta = eta;
            }
        }

        /**
         * The AIS record holds identity (name, mmsi, imo, callsign), dimensions, and motion values
         * (speed, course and heading as strings). Its position is held as doubles. As in the
         * voyage record, every field binds by its exact Java name.
         */
        public class AisBean {

            private String nav_status;
            /**
             * imo and mmsi are ints, so a JSON number outside the int range makes Gson fail the
             * whole parse rather than truncate the value.
             */
            private int imo;
            private String destination;
            /**
             * Typed as Object, so Gson keeps whatever JSON type arrives: a number becomes a
             * Double, a string a String and an object a map. Callers must check the runtime type
             * before use.
             */
            private Object height;
            private String speed;
            private String pos_time;
            private String ship_status;
            private String name;
            /**
             * lat and lon default to 0.0 when absent. That is also a valid position, so a missing
             * fix looks like a real one.
             */
            private double lon;
            private int breadth;
            private String eta;
            private String ship_type;
            private int length;
            private int mmsi;
            private String draught;
            private String nationality;
            private double lat;
            private String type;
            private String heading;
            /**
             * Float with a getter only, and an absent value reads as 0.0.
             */
            private float time_zone;
            private String course;
            private String callsign;

            public float getTime_zone() {
                return time_zone;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getMmsi() {
                return mmsi;
            }

            public void setMmsi(int mmsi) {
                this.mmsi = mmsi;
            }

            public String getCallsign() {
                return callsign;
            }

            public void setCallsign(String callsign) {
                this.callsign = callsign;
            }

            public int getImo() {
                return imo;
            }

            public void setImo(int imo) {
                this.imo = imo;
            }

            public String getCourse() {
                return course;
            }

            public void setCourse(String course) {
                this.course = course;
            }

            public String getHeading() {
                return heading;
            }

            public void setHeading(String heading) {
                this.heading = heading;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public int getBreadth() {
                return breadth;
            }

            public void setBreadth(int breadth) {
                this.breadth = breadth;
            }

            public Object getHeight() {
                return height;
            }

            public void setHeight(Object height) {
                this.height = height;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getDraught() {
                return draught;
            }

            public void setDraught(String draught) {
                this.draught = draught;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getShip_status() {
                return ship_status;
            }

            public void setShip_status(String ship_status) {
                this.ship_status = ship_status;
            }

            public String getNav_status() {
                return nav_status;
            }

            public void setNav_status(String nav_status) {
                this.nav_status = nav_status;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public String getEta() {
                return eta;
            }

            public void setEta(String eta) {
                this.eta = eta;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public String getShip_type() {
                return ship_type;
            }

            public void setShip_type(String ship_type) {
                this.ship_type = ship_type;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getPos_time() {
                return pos_time;
            }

            public void setPos_time(String pos_time) {
                this.pos_time = pos_time;
            }
        }
    }
}

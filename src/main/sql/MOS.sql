-- The app's local database (asset MOS.sqlite, read by DbHandlr/DbHandler): airports, airlines, countries and
-- the sync date. android-res.sh runs it from the project folder: sqlite3 target/assets/MOS.sqlite < src/main/sql/MOS.sql
-- Airports, airlines and countries are imported from the booking-server replacement's data files, so both
-- hold the same rows (--skip 1 passes over each file's comment line; the next line names the columns).
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE SyncDate (ID INTEGER PRIMARY KEY, SyncDate TEXT);
INSERT INTO SyncDate VALUES (1, '01/Jan/2026');

CREATE TABLE Airport (StationID INTEGER PRIMARY KEY, StationCode TEXT, StationName TEXT, Country TEXT, PopularAirport TEXT,
    AddUpdDel TEXT);
CREATE TABLE Airline (AirlineID INTEGER PRIMARY KEY, AirlineCode TEXT, AirlineName TEXT, ThumbImageName TEXT, AddUpdDel TEXT);
-- DbHandler reads Countryname as column 2 and CountryCodeAIR3 as column 5, so the order matters.
CREATE TABLE Country (CountryID INTEGER PRIMARY KEY, Countrycode TEXT, Countryname TEXT, CountryCodeAIR TEXT, AddUpdDel TEXT,
    CountryCodeAIR3 TEXT);

.import --csv --skip 1 stubs/bookingserver/data/airports.csv csv_airport
.import --csv --skip 1 stubs/bookingserver/data/airlines.csv csv_airline
.import --csv --skip 1 stubs/bookingserver/data/countries.csv csv_country

INSERT INTO Airport (StationCode, StationName, Country, PopularAirport, AddUpdDel)
    SELECT Code, City, Country, Popular, 'A' FROM csv_airport;
INSERT INTO Airline (AirlineCode, AirlineName, ThumbImageName, AddUpdDel) SELECT Code, Name, '', 'A' FROM csv_airline;
INSERT INTO Country (Countrycode, Countryname, CountryCodeAIR, AddUpdDel, CountryCodeAIR3)
    SELECT Code, Name, Code, 'A', Code3 FROM csv_country;

DROP TABLE csv_airport;
DROP TABLE csv_airline;
DROP TABLE csv_country;

-- The corpReport data source of CorpDir: the three tables whose ReportId it renumbers.
-- Written for H2 in MSSQLServer mode.
DROP TABLE IF EXISTS ReportData;
DROP TABLE IF EXISTS SiteSystemCust;
DROP TABLE IF EXISTS ReportMain;

CREATE TABLE ReportData (ReportId INT NOT NULL);
CREATE TABLE SiteSystemCust (ReportId INT NOT NULL);
CREATE TABLE ReportMain (ReportId INT NOT NULL);

-- The ListManager data source of one site and system (DSN ListMgr0<site>_ListMgr0<system>): the
-- numbers of the speed call lists and group call lists defined on the switch.
-- Written for H2 in MSSQLServer mode.
DROP TABLE IF EXISTS [Speed Call Lists];
DROP TABLE IF EXISTS [Group Call Lists];

CREATE TABLE [Speed Call Lists] ([List Number] INT NOT NULL);
CREATE TABLE [Group Call Lists] ([Group Number] INT NOT NULL);

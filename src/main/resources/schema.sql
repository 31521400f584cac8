-- The program's MariaDB database and its login (see Constants).
CREATE DATABASE IF NOT EXISTS backend CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'backend'@'localhost' IDENTIFIED BY 'backend';
GRANT ALL PRIVILEGES ON backend.* TO 'backend'@'localhost';
USE backend;

CREATE TABLE IF NOT EXISTS company (
    company_id INT AUTO_INCREMENT PRIMARY KEY,
    company_name VARCHAR(191) NOT NULL UNIQUE,
    logo_type INT,
    company_type VARCHAR(64),
    company_nuit VARCHAR(64),
    finance_dep BOOLEAN
);

CREATE TABLE IF NOT EXISTS store (
    store_id INT AUTO_INCREMENT PRIMARY KEY,
    store_address VARCHAR(255),
    store_a4_address VARCHAR(255),
    min_stock INT,
    page_width DOUBLE,
    receipt_size VARCHAR(32),
    mac_address VARCHAR(64),
    baud_rate INT,
    port_type VARCHAR(64),
    receipt_lang INT,
    vendor_movement BOOLEAN,
    id_as INT,
    re_cols INT,
    vendor_see_qty BOOLEAN,
    company_id INT,
    store_type VARCHAR(16),
    store_email VARCHAR(191) UNIQUE,
    store_country VARCHAR(64),
    receipt_add_vendor_name BOOLEAN,
    receipt_copy_num INT
);

CREATE TABLE IF NOT EXISTS subscription_company (
    sub_id INT AUTO_INCREMENT PRIMARY KEY,
    start_date VARCHAR(64),
    end_date VARCHAR(64),
    subscriber BOOLEAN,
    package VARCHAR(32),
    method INT,
    company_id INT,
    valid INT DEFAULT 1
);

CREATE TABLE IF NOT EXISTS subscription_store (
    sub_id INT,
    company_id INT,
    store_id INT
);

CREATE TABLE IF NOT EXISTS supplier (
    supplier_id INT AUTO_INCREMENT PRIMARY KEY,
    supplier_name VARCHAR(255),
    supplier_category VARCHAR(255),
    supplier_address VARCHAR(255),
    supplier_country VARCHAR(64),
    supplier_email VARCHAR(255),
    supplier_contact VARCHAR(64),
    company_id INT
);

CREATE TABLE IF NOT EXISTS client (
    client_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    address VARCHAR(255),
    contact VARCHAR(64),
    email VARCHAR(255),
    nuit VARCHAR(64),
    store_id INT,
    company_id INT
);

CREATE TABLE IF NOT EXISTS users (
    user_id INT AUTO_INCREMENT PRIMARY KEY,
    user_email VARCHAR(191) UNIQUE,
    user_password VARCHAR(255),
    user_lang INT,
    is_super_admin BOOLEAN,
    font_size INT,
    company_id INT,
    store_id INT,
    user_name VARCHAR(255),
    user_contact VARCHAR(64),
    user_type INT
);

CREATE TABLE IF NOT EXISTS login_session (
    session_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT,
    auto_close INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS stock_items (
    item_id INT AUTO_INCREMENT PRIMARY KEY,
    item_reference VARCHAR(255),
    item_barcode VARCHAR(255),
    item_description VARCHAR(255),
    item_category VARCHAR(255),
    item_supplier VARCHAR(255),
    item_costPrice DOUBLE,
    item_sellPrice DOUBLE,
    item_quantity INT,
    item_min_qty INT DEFAULT 0,
    item_has_vat BOOLEAN,
    in_box INT,
    item_image_loc VARCHAR(255),
    item_type INT,
    item_expires BOOLEAN,
    item_expiry_date DATE NULL,
    store_id INT
);

CREATE TABLE IF NOT EXISTS category (
    category_id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    store_id INT,
    company_id INT
);

CREATE TABLE IF NOT EXISTS cart (
    cart_id INT AUTO_INCREMENT PRIMARY KEY,
    cart_saleDate DATETIME,
    cart_receipt VARCHAR(64),
    cart_totalPrice DOUBLE,
    cart_payment_method INT,
    vendor_id INT,
    receipt_id_integer INT,
    cart_discount DOUBLE,
    client_id INT,
    cart_totalPaid DOUBLE,
    cart_vat DOUBLE,
    doc_type INT,
    cache_machine_id INT,
    vendor_shift_id INT,
    cart_status INT,
    store_id INT,
    cart_vat_percent FLOAT
);

CREATE TABLE IF NOT EXISTS cart_payment_method (
    cart_id INT,
    cash DOUBLE,
    pos DOUBLE,
    mpesa DOUBLE,
    emola DOUBLE,
    simo DOUBLE
);

CREATE TABLE IF NOT EXISTS sold_items (
    item_id INT,
    item_price FLOAT,
    qty_sold INT,
    cart_id INT,
    store_id INT
);

CREATE TABLE IF NOT EXISTS delivery_note (
    cart_id INT,
    time_stamp DATETIME
);

CREATE TABLE IF NOT EXISTS vendor_shift (
    shift_id INT AUTO_INCREMENT PRIMARY KEY,
    vendor_id INT,
    store_id INT,
    shift_start VARCHAR(32),
    shift_end VARCHAR(32)
);
